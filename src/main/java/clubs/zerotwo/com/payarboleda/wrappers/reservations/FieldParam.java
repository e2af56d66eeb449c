package clubs.zerotwo.com.payarboleda.wrappers.reservations;

/*
 * The reservation field is the field that allows
 * adding text information in the add reservation
 */
public class FieldParam {
    String IDCampo;
    String Nombre;
    String Valor;

    public FieldParam(String id, String name, String value) {
        this.IDCampo = id;
        this.Nombre = name;
        this.Valor = value;
    }

    // Escapes backslashes and quotes so the value stays inside its JSON string
    private static String escape(String value) {
        // A null value is written as an empty one, as in "Valor":"".
        if (value == null)
            return "";
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    @Override
    public String toString() {
        String paramo = "{" + "\"IDCampo\":\"" + escape(IDCampo) + "\",\"Nombre\":\"" + escape(Nombre)
                + "\",\"Valor\":\"" + escape(Valor) + "\"}";
        return paramo;
    }
}
