/*
 * Receives the club's settings as Jackson binds them from JSON. Each field is matched by the key
 * in its JsonProperty, and unknown keys are ignored, so extra server keys do not break parsing.
 * There is no logic here. Each scalar is kept as a String, including times, percentages and the
 * version code. Any key the server omits leaves its field null, so readers must parse and
 * null-check. The nested lists and geoInfo are bound through their own classes.
 */
package clubs.zerotwo.com.payarboleda.wrappers;

import clubs.zerotwo.com.payarboleda.wrappers.gps.ClubGeoServer;
import clubs.zerotwo.com.payarboleda.wrappers.poll.ClubPoll;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The club's parameters (answer of the splash action): texts, colors, flags, splashes, geo
 * settings and the drawer and center modules. ClubContext stores most of it in the preferences.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubInformation {

    /**
     * Server's app version code, compared with the built-in 26.
     */
    @JsonProperty("CodigoVersion")
    public String versionCode;

    @JsonProperty("MensajeVersion")
    public String versionMessage;

    /**
     * Kept as text; nothing here checks that it is a well-formed URL.
     */
    @JsonProperty("UrlApp")
    public String appUrl;

    /**
     * "S" makes the update mandatory.
     */
    @JsonProperty("ActualizacionObligatoria")
    public String isAppUpdateRequired;

    @JsonProperty("LabelUsuario")
    public String userLoginLabel;

    @JsonProperty("LabelClave")
    public String passwordLoginLabel;

    @JsonProperty("MensajeOlvidoClave")
    public String forgetUserMessage;

    @JsonProperty("MensajeErrorFoto")
    public String photoErrorMessage;

    @JsonProperty("TelefonoEmergencia")
    public String phoneClub;

    /**
     * Club color, "#RRGGBB".
     */
    @JsonProperty("Color")
    public String color;

    @JsonProperty("Logo")
    public String logoClub;

    @JsonProperty("TerminosCondiciones")
    public String terms;

    @JsonProperty("IdentificacionCarne")
    public String cardMemberIdentification;

    /**
     * "S"/"N".
     */
    @JsonProperty("CarneSeguridad")
    public String avalaibleSecurityCard;

    @JsonProperty("TipoEncabezado")
    public String typeHomeHeader;

    /**
     * Text, so a caller that needs a number must parse it and handle null or non-numeric values.
     */
    @JsonProperty("TiempoEncabezado")
    public String homeHeaderTime;

    @JsonProperty("ColorFondoCarne")
    public String cardMemberTopBg;

    /**
     * "S"/"N".
     */
    @JsonProperty("CorreoCambioClave")
    public String isEmailRequiredChangePassword;

    @JsonProperty("InstruccionesQR")
    public String qrInstructions;

    /**
     * Also text; the same parsing and null handling applies before it can be used as a number.
     */
    @JsonProperty("PorcentajeTamanoQR")
    public String qrSizePercent;

    @JsonProperty("MensajeListaEsperaReserva")
    public String reservationWaitinglistMsg;

    @JsonProperty("MensajeListaEsperaHotel")
    public String hotelWaitinglistMsg;

    @JsonProperty("MensajeAceptarListaEsperaReserva")
    public String reservationsWaitingListAcceptMsg;

    @JsonProperty("MensajeAceptarListaEsperaHotel")
    public String hotelWaitingListAcceptMsg;

    @JsonProperty("PermiteSMSListaEspera")
    public String allowSMSWaitinglist;

    @JsonProperty("PermiteListaEsperaHotel")
    public String allowWaitingListHotel;

    @JsonProperty("MostrarMisEventos")
    public String allowShowMyEventsInscriptions;

    @JsonProperty("PermiteComentarioContratistas")
    public String allowComentContracts;

    @JsonProperty("TipoListaEventos")
    public String typeEventList;

    @JsonProperty("ColorListaEventos")
    public String colorEventList;

    @JsonProperty("PermiteSeguridadSocial")
    public String allowSocialSecurityCheck;

    @JsonProperty("LabelSeguridadSocial")
    public String labelSocialSecurity;

    @JsonProperty("HabilitaPresalida")
    public String allowPreExit;

    @JsonProperty("LabelTerminos")
    public String termnsLabel;

    @JsonProperty("TipoTerminos")
    public String termsType;

    @JsonProperty("ArchivoTerminos")
    public String fileTerms;

    @JsonProperty("LabelInvitados")
    public String labelGuests;

    @JsonProperty("PermiteOtroValorHotel")
    public String allowOtherValueHotel;

    /**
     * Seconds.
     */
    @JsonProperty("TiempoSplash")
    public String splashTime;

    /**
     * "S"/"N".
     */
    @JsonProperty("AutoRegistro")
    public String autoSetRegister;

    @JsonProperty("TipoCeldaEvento")
    public String eventCellType;

    @JsonProperty("TipoFiltroEvento")
    public String eventFilterType;

    @JsonProperty("LabelDescUsuario")
    public String labelUser;

    @JsonProperty("LabelDescClave")
    public String labelPassword;

    @JsonProperty("LabelCodigoHandicap")
    public String labelHandicapCode;

    @JsonProperty("LabelNombreHandicap")
    public String labelHandicapName;

    @JsonProperty("LabelAyudaHandicap")
    public String labelHandicapHelp;

    /**
     * Null, not an empty list, when the key is absent.
     */
    @JsonProperty("Splash")
    public List<ClubSplashApp> splashes;

    /**
     * Bound through ClubGeoServer; null when the key is absent.
     */
    @JsonProperty("GeoreferenciacionGeneral")
    public ClubGeoServer geoInfo;

    /**
     * Drawer modules, each with the server's order as text. typeSection is not bound from JSON, so
     * it stays 0 after binding until ClubContext sets it.
     */
    @JsonProperty("ModulosMenu")
    public List<ClubAppModule> appDrawerModules;

    /**
     * Center modules; as with the drawer list, typeSection is 0 after binding.
     */
    @JsonProperty("ModulosCentro")
    public List<ClubAppModule> appCenterModules;

    /**
     * Bound through ClubPoll; null when the key is absent.
     */
    @JsonProperty("Encuestas")
    public List<ClubPoll> polls;

    /**
     * Jackson uses this no-argument constructor to create the object before filling the public
     * fields.
     */
    public ClubInformation() {

    }
}
