/*
 * Maps each navigation mode to a request string that toString returns; equalsIgnoreCase lets
 * callers match raw text, so DATE matches both "GET_FECHA" and "get_fecha".
 */
package clubs.zerotwo.com.payarboleda.wrappers.reservations;

public enum ClubResServiceNavigation {

    DATE("get_fecha"),
    ELEMENTS("get_elementos"),
    DATE_ELEMENTS("get_elemento_fecha"),
    RANDOM_ELEMENT("get_reserva_aleatoria"),
    ASSISTAN_ELEMENT("get_reserva_auxiliar"),
    MODE_ELEMENT("get_modalidad");

    private String stringValue;

    ClubResServiceNavigation(String toString) {
        this.stringValue = toString;
    }


    @Override
    public String toString() {
        return this.stringValue;
    }

    public boolean equalsIgnoreCase(String value) {
        return stringValue.equalsIgnoreCase(value);
    }
}
