package clubs.zerotwo.com.payarboleda.wrappers.reservations;

/*
 * A guest of the reservation, sent to the
 * server as a JSON object
 */
public class GuestParam {
    String IDSocio;
    String Nombre;

    public GuestParam(String id, String name) {
        this.IDSocio = id;
        this.Nombre = name;
    }

    // Escapes backslashes and quotes so the value stays inside its JSON string
    private static String escape(String value) {
        if (value == null)
            return null;
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    @Override
    public String toString() {
        // External guests have an empty IDSocio, which gives "IDSocio":"".
        String paramo = "{" + "\"IDSocio\":\"" + escape(IDSocio) + "\",\"Nombre\":\"" + escape(Nombre) + "\"}";
        return paramo;
    }
}
