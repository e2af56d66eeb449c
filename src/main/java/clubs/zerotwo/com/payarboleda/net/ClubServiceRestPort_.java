/*
 * Implements ClubServiceRestPort as a thin HTTP client over Spring's RestTemplate. Each request
 * method turns its string arguments into query parameters, or into a form body for the one POST.
 * It sends a single request to the configured root URL and hands back the raw response body as a
 * String. The GET methods share one pattern: build an Accept header, fill a map of template
 * variables, and let exchange expand a query template appended to rootUrl. The shared state is
 * restTemplate, rootUrl and availableHeaders. rootUrl is read on every call, so setRootUrl has to
 * run before requests go out, and parsing the returned text is left to callers.
 */
package clubs.zerotwo.com.payarboleda.net;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * Final, so the request building here cannot be overridden; callers work through the
 * ClubServiceRestPort interface. getRestTemplate exposes the one template that every method uses.
 */
public final class ClubServiceRestPort_ implements ClubServiceRestPort {

	/**
	 * Single RestTemplate shared by every request method. Its converter list is fixed in the
	 * constructor, and getRestTemplate hands out this same instance, so any change made through it
	 * affects all later calls on this object.
	 */
	private RestTemplate restTemplate;

    /**
     * Base address each request is built on. The GET methods append a query template starting with
     * '?' to it, and setServerPost posts to it as it stands. It is replaced through setRootUrl and
     * read afresh on every call.
     */
    private String rootUrl;

    /**
     * Header values looked up by name when setServerPost builds its request; only the
     * Authorization and Content-Type entries are read. The constructor creates it empty, and it is
     * keyed by the exact header names used in those lookups.
     */
    private HashMap<String,String> availableHeaders;

    /**
     * Prepares the shared template with a reduced converter set and starts with an empty header
     * map and the initial rootUrl. The template and map are created once here and reused by every
     * method, rather than built per request.
     */
    public ClubServiceRestPort_(Context context) {
        restTemplate = new RestTemplate();
    	        rootUrl = "";
        // Clearing first removes whatever converters the template registered by default, so only
        // the two added below take part in reading responses and writing request bodies. The order
        // of the three calls matters: clearing after adding would leave the template with nothing
        // to read String replies.
        restTemplate.getMessageConverters().clear();
        // Reads each response body as plain text, which is why every request method asks exchange
        // for String.class and returns the JSON text without parsing it.
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
        // Writes the MultiValueMap body that setServerPost sends. The GET methods send no body, so
        // they never use it.
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        availableHeaders = new HashMap<String,String>();
        

    }

    /**
     * Returns the live instance, not a copy, so converters, error handlers or interceptors set on
     * it apply to every method of this class from then on.
     */
    @Override
    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    /**
     * Replaces the base for all later requests; requests already sent are unaffected. The value is
     * concatenated as given, and each GET template begins with '?', so a base that already carries
     * a query string would end up with a second '?'.
     */
    @Override
    public void setRootUrl(String url) {
        this.rootUrl = url;
    }

    /**
     * Sends the basic six-parameter GET that most other methods extend: action, IDClub,
     * AppVersion, Dispositivo, TipoApp and TokenID. For example, with action "a", idClub "7",
     * appVersion "2", device "d", tipoApp "t" and tokenID "k", the request goes to rootUrl
     * followed by "?action=a&IDClub=7&AppVersion=2&Dispositivo=d&TipoApp=t&TokenID=k".
     */
    @Override
    public String getServerAction(String action, String idClub, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        // Only the Accept header is set, and no body is sent. Asking for JSON does not change how
        // the reply is read, because the String converter returns the text whatever content type
        // comes back.
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        // The entity carries headers only. exchange needs an HttpEntity to attach custom headers
        // to a GET, which the simpler getForObject style calls would not send.
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        // Keys here must match the brace names in the template exactly, including lower-case
        // 'dispositivo' for the device argument. A placeholder with no matching key makes exchange
        // throw IllegalArgumentException before anything is sent, while extra keys are ignored.
        // Insertion order is irrelevant because expansion looks values up by name.
        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("action", action);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        // exchange substitutes each map value into its placeholder and encodes the resulting URL.
        // Arguments are therefore passed raw, and parameter names are fixed by the template text
        // rather than by the map keys. Here the key "idClub" feeds the parameter "IDClub".
        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        // getBody is null when the reply has no body. A non-2xx status never reaches this line,
        // because RestTemplate's default error handler throws a RestClientException subclass
        // first, and callers receive that exception instead of a string.
        return responseEntity.getBody();
    }

    /**
     * Extends the basic query with IDElemento, filled from idElement and placed between IDClub and
     * AppVersion. For example, idElement "3" adds "&IDElemento=3" right after the IDClub pair.
     */
    @Override
    public String getServerActionIDElement(String action, String idClub, String idElement, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("idElement", idElement);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("action", action);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&IDElemento={idElement}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Member-scoped variant: the directorio argument is sent under the name IDSocio, which most
     * later methods also use for it. With directorio "55", the query reads
     * "?action=…&IDClub=…&IDSocio=55&AppVersion=…", with the rest as in getServerAction.
     */
    @Override
    public String getServerMemberAction(String action, String idClub, String directorio, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("directorio", directorio);
        urlVariables.put("action", action);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&IDSocio={directorio}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * The parameter name itself comes from the caller here: {idUserDirectory} sits on the left of
     * '=' and {directorio} on the right. With idUserDirectory "IDSocio" and directorio "55", the
     * pair expands to "&IDSocio=55". Passing an empty or differently spelled name changes which
     * parameter the server receives, so callers choose the key as well as the value.
     */
    @Override
    public String getServerMemberUserAction(String action, String idClub, String idUserDirectory, String directorio, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("directorio", directorio);
        urlVariables.put("action", action);
        urlVariables.put("idUserDirectory", idUserDirectory);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        // Both halves of the member pair are template variables, so both come from the map.
        // Leaving out either key makes expansion fail before the request is sent.
        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&{idUserDirectory}={directorio}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Adds a lower-case 'tipo' parameter between IDClub and IDSocio. In the signature, tipo comes
     * before idClub, unlike getServerMemberAction where idClub directly follows action. Positional
     * callers must keep these two apart, since all arguments are Strings and a swap still
     * compiles.
     */
    @Override
    public String getServerMemberActionModule(String action, String tipo, String idClub, String directorio, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("directorio", directorio);
        urlVariables.put("action", action);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);
        urlVariables.put("tipo", tipo);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&tipo={tipo}&IDSocio={directorio}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Member query with a Codigo parameter, filled from codigo and placed after IDSocio. For
     * example, directorio "55" and codigo "C1" give "…&IDSocio=55&Codigo=C1&AppVersion=…".
     */
    @Override
    public String getListHandicapsAction(String action, String idClub, String directorio, String codigo, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("codigo", codigo);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("directorio", directorio);
        urlVariables.put("action", action);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&IDSocio={directorio}&Codigo={codigo}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Adds IDReserva after IDSocio. The URL is identical to the one built by
     * getServerServiceAssociateReservationsAction, but the signatures differ: here directorio
     * comes before idReserva, there idReserva comes first.
     */
    @Override
    public String getServerMemberActionIdReservation(String action, String idClub, String directorio, String idReserva, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("idReserva", idReserva);
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("directorio", directorio);
        urlVariables.put("action", action);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&IDSocio={directorio}&IDReserva={idReserva}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Sends IDInvitacion after IDSocio as an ordinary GET. Apart from the action value the caller
     * supplies, nothing in the request marks it as a cancellation, and the reply body is returned
     * as is.
     */
    @Override
    public String cancelGuestInvitationAction(String action, String idClub, String directorio, String idInvitacion, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("directorio", directorio);
        urlVariables.put("idInvitacion", idInvitacion);
        urlVariables.put("action", action);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&IDSocio={directorio}&IDInvitacion={idInvitacion}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Adds IDAutorizacion after IDSocio, the same parameter name getHistoryContractors uses for
     * its idAuthorization argument. schoolDeletePwd sends a differently named parameter,
     * IDAutorizacionSalida.
     */
    @Override
    public String cancelAutorizationAction(String action, String idClub, String directorio, String idAutorizacion, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("directorio", directorio);
        urlVariables.put("idAutorizacion", idAutorizacion);
        urlVariables.put("action", action);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&IDSocio={directorio}&IDAutorizacion={idAutorizacion}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Combines the caller-named member pair of getServerMemberUserAction with a Fecha parameter
     * taken from date. With idUserDirectory "IDSocio", directorio "55" and date "D", the middle of
     * the query reads "&IDSocio=55&Fecha=D". The date string is sent exactly as passed, with no
     * formatting or checking here.
     */
    @Override
    public String getServerDateMemberAction(String action, String idClub, String idUserDirectory, String directorio, String date, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("date", date);
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("directorio", directorio);
        urlVariables.put("action", action);
        urlVariables.put("idUserDirectory", idUserDirectory);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&{idUserDirectory}={directorio}&Fecha={date}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Caller-named member pair followed by IDPqr, taken from idPqr. The map key and the
     * placeholder are both "idPqr", while the outgoing parameter name is "IDPqr".
     */
    @Override
    public String getServerPQRAction(String action, String idClub, String idUserDirectory, String directorio, String idPqr, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("idPqr", idPqr);
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("directorio", directorio);
        urlVariables.put("action", action);
        urlVariables.put("idUserDirectory", idUserDirectory);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&{idUserDirectory}={directorio}&IDPqr={idPqr}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Puts IDSeccion before the caller-named member pair, so the order is action, IDClub,
     * IDSeccion, then the pair. Otherwise this matches getServerMemberUserAction.
     */
    @Override
    public String getServerSectionAction(String action, String idClub, String idUserDirectory, String directorio, String idSeccion, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("idSeccion", idSeccion);
        urlVariables.put("directorio", directorio);
        urlVariables.put("action", action);
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);
        urlVariables.put("idUserDirectory", idUserDirectory);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&IDSeccion={idSeccion}&{idUserDirectory}={directorio}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Same query as getServerSectionAction plus Fecha from sDate. That argument is last in the
     * signature and its parameter is last in the URL, after TokenID, unlike the other date
     * methods, which place Fecha before AppVersion.
     */
    @Override
    public String getServerSectionDateAction(String action, String idClub, String idUserDirectory, String directorio, String idSeccion, String appVersion, String device, String tipoApp, String tokenID, String sDate) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("idSeccion", idSeccion);
        urlVariables.put("sDate", sDate);
        urlVariables.put("directorio", directorio);
        urlVariables.put("action", action);
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);
        urlVariables.put("idUserDirectory", idUserDirectory);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&IDSeccion={idSeccion}&{idUserDirectory}={directorio}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}&Fecha={sDate}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * The date argument goes out under the lower-case name "date", not Fecha, and sits before
     * IDClub. For example, date "D" and idClub "7" give "?action=…&date=D&IDClub=7&…".
     */
    @Override
    public String getServerActionUpdate(String action, String date, String idClub, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("date", date);
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("action", action);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&date={date}&IDClub={idClub}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Has no tipoApp argument, so TipoApp is absent from this query. The password argument is
     * stored under the map key "password" and feeds the placeholder of that name, which the
     * template sends as the parameter "clave". For example, email "e" and password "p" give
     * "…&email=e&clave=p&IDClub=…".
     */
    @Override
    public String loginApp(String action, String email, String password, String idClub, String appVersion, String device, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("password", password);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("action", action);
        urlVariables.put("dispositivo", device);
        urlVariables.put("email", email);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&email={email}&clave={password}&IDClub={idClub}&AppVersion={appVersion}&Dispositivo={dispositivo}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * email is sent before IDClub, and the rest of the query matches getServerAction. Like every
     * method here, it returns whatever text the server replies with, and interpreting it is left
     * to the caller.
     */
    @Override
    public String recoverPassword(String action, String email, String idClub, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("action", action);
        urlVariables.put("dispositivo", device);
        urlVariables.put("email", email);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&email={email}&IDClub={idClub}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Adds IDServicio, taken from idService, right after IDClub. This is the base that the
     * service, date and hour methods below extend.
     */
    @Override
    public String getServerServiceAction(String action, String idClub, String idService, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("action", action);
        urlVariables.put("idService", idService);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&IDServicio={idService}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Sends Fecha before IDServicio, and its signature takes date second, before idClub.
     * getServerServiceDateAction has the same arguments in a different order (idClub, idService,
     * date) and sends IDServicio before Fecha. Mixing the two up swaps values silently, since
     * every argument is a String.
     */
    @Override
    public String getServerDateServiceAction(String action, String date, String idClub, String idService, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("date", date);
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("action", action);
        urlVariables.put("idService", idService);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&Fecha={date}&IDServicio={idService}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Service query narrowed by IDElemento and Fecha, in that order after IDServicio. With
     * idService "4", idElement "3" and date "D", the middle reads
     * "&IDServicio=4&IDElemento=3&Fecha=D".
     */
    @Override
    public String getHourElementAction(String action, String idClub, String idService, String idElement, String date, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("idElement", idElement);
        urlVariables.put("date", date);
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("action", action);
        urlVariables.put("idService", idService);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&IDServicio={idService}&IDElemento={idElement}&Fecha={date}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Service and date query with NumeroTurnos and IDTipoReserva added after Fecha. numeroTurnos
     * is passed as a String and sent unchanged. The URL and the signature order match
     * getServerServiceDateTurnsAction exactly.
     */
    @Override
    public String getHourWithoutElementAction(String action, String idClub, String idService, String date, String numeroTurnos, String idTipoReserva, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("date", date);
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("idTipoReserva", idTipoReserva);
        urlVariables.put("action", action);
        urlVariables.put("idService", idService);
        urlVariables.put("numeroTurnos", numeroTurnos);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&IDServicio={idService}&Fecha={date}&NumeroTurnos={numeroTurnos}&IDTipoReserva={idTipoReserva}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Service and date query with Hora, taken from hour, after Fecha. Both values are sent as the
     * strings given, so their format is whatever the caller and server agree on.
     */
    @Override
    public String getActionDateHourAction(String action, String idClub, String idService, String date, String hour, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("date", date);
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("hour", hour);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("action", action);
        urlVariables.put("idService", idService);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&IDServicio={idService}&Fecha={date}&Hora={hour}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Service and date query with IDCampo, taken from idCampo, added after Fecha.
     */
    @Override
    public String getGolfElements(String action, String idClub, String idService, String date, String idCampo, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("date", date);
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("action", action);
        urlVariables.put("idService", idService);
        urlVariables.put("idCampo", idCampo);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&IDServicio={idService}&Fecha={date}&IDCampo={idCampo}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * The filter argument is sent under the name Tag. getHandicapUserByName and getClassified also
     * send their search text as Tag, so the parameter name alone does not tell these requests
     * apart; the action value does.
     */
    @Override
    public String getServerQueryAction(String action, String idClub, String filter, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("filter", filter);
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("action", action);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&Tag={filter}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Tag query plus IDSocio from directorio, placed after Tag. Apart from that pair, it is the
     * same as getServerQueryAction.
     */
    @Override
    public String getServerQueryActionUser(String action, String idClub, String filter, String directorio, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("filter", filter);
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("directorio", directorio);
        urlVariables.put("action", action);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&Tag={filter}&IDSocio={directorio}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Sends IDServicio before Fecha. Its arguments are ordered idClub, idService, date, unlike
     * getServerDateServiceAction, whose signature and URL both put the date first.
     */
    @Override
    public String getServerServiceDateAction(String action, String idClub, String idService, String date, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("date", date);
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("action", action);
        urlVariables.put("idService", idService);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&IDServicio={idService}&Fecha={date}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Produces the same URL as getHourWithoutElementAction, with the same argument order:
     * idService, date, numeroTurnos, idTipoReserva.
     */
    @Override
    public String getServerServiceDateTurnsAction(String action, String idClub, String idService, String date, String numeroTurnos, String idTipoReserva, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("date", date);
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("idTipoReserva", idTipoReserva);
        urlVariables.put("action", action);
        urlVariables.put("idService", idService);
        urlVariables.put("numeroTurnos", numeroTurnos);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&IDServicio={idService}&Fecha={date}&NumeroTurnos={numeroTurnos}&IDTipoReserva={idTipoReserva}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Builds the same URL as getServerMemberActionIdReservation, with IDSocio before IDReserva.
     * Its signature takes idReserva before directorio, so the two methods are not interchangeable
     * positionally.
     */
    @Override
    public String getServerServiceAssociateReservationsAction(String action, String idClub, String idReserva, String directorio, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("idReserva", idReserva);
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("directorio", directorio);
        urlVariables.put("action", action);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&IDSocio={directorio}&IDReserva={idReserva}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Adds FechaInicio and FechaFin after IDSocio. Both are plain strings, so nothing here checks
     * that the start precedes the end.
     */
    @Override
    public String getDateInitEndMemberAction(String action, String idClub, String directorio, String fechaInicio, String fechaFin, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("fechaInicio", fechaInicio);
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("directorio", directorio);
        urlVariables.put("fechaFin", fechaFin);
        urlVariables.put("action", action);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&IDSocio={directorio}&FechaInicio={fechaInicio}&FechaFin={fechaFin}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Sends IDFactura and NumeroFactura, in that order after IDClub, followed by IDSocio. Both
     * invoice values travel together on every call, so each one needs a map entry even when the
     * caller has only one of them.
     */
    @Override
    public String getServerBillingDetailAction(String action, String idClub, String idFactura, String numeroFactura, String directorio, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("idFactura", idFactura);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("directorio", directorio);
        urlVariables.put("action", action);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);
        urlVariables.put("numeroFactura", numeroFactura);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&IDFactura={idFactura}&NumeroFactura={numeroFactura}&IDSocio={directorio}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Sends Codigo right after IDClub with no IDSocio, unlike getListHandicapsAction, which places
     * Codigo after the member id.
     */
    @Override
    public String getHandicapUserByCode(String action, String idClub, String codigo, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("codigo", codigo);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("action", action);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&Codigo={codigo}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * The name argument is sent as Tag, the same parameter name the query methods use for their
     * filter text.
     */
    @Override
    public String getHandicapUserByName(String action, String idClub, String name, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("name", name);
        urlVariables.put("action", action);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&Tag={name}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Carries two club identifiers: IDClub from idClub and IDClubFedegolf from idClubFedegolf,
     * sent one after the other. Swapping the two arguments would still compile, since both are
     * Strings.
     */
    @Override
    public String getFieldFedeGolf(String action, String idClub, String idClubFedegolf, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("action", action);
        urlVariables.put("idClubFedegolf", idClubFedegolf);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&IDClubFedegolf={idClubFedegolf}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Adds IDCancha after IDClubFedegolf, and is otherwise the same as getFieldFedeGolf.
     */
    @Override
    public String getBrandFedeGolf(String action, String idClub, String idClubFedegolf, String idCancha, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("idCancha", idCancha);
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("action", action);
        urlVariables.put("idClubFedegolf", idClubFedegolf);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&IDClubFedegolf={idClubFedegolf}&IDCancha={idCancha}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Sends Curva and Indice, from curva and indice, after IDClub. Both values are passed as
     * strings, so any numeric formatting is up to the caller.
     */
    @Override
    public String getHandicapFedeGolf(String action, String idClub, String curva, String indice, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("curva", curva);
        urlVariables.put("action", action);
        urlVariables.put("indice", indice);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&Curva={curva}&Indice={indice}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Extends getListHandicapsAction's query with Score after Codigo. For example, codigo "C1" and
     * score "80" give "…&Codigo=C1&Score=80&AppVersion=…".
     */
    @Override
    public String getHandicapDetailGamesAction(String action, String idClub, String directorio, String codigo, String score, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("score", score);
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("codigo", codigo);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("directorio", directorio);
        urlVariables.put("action", action);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&IDSocio={directorio}&Codigo={codigo}&Score={score}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * The password argument is stored under the map key "clave" here, unlike loginApp's
     * "password", and is sent as Clave directly after action. IDSocio and IDClub follow it, in the
     * reverse of the usual order.
     */
    @Override
    public String schoolValidatePwd(String action, String directorio, String password, String idClub, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("clave", password);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("directorio", directorio);
        urlVariables.put("action", action);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&Clave={clave}&IDSocio={directorio}&IDClub={idClub}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * The idauthorization argument is sent as IDAutorizacionSalida, a different parameter from the
     * IDAutorizacion used by cancelAutorizationAction. This query also starts with the id, then
     * IDSocio, and puts IDClub third.
     */
    @Override
    public String schoolDeletePwd(String action, String directorio, String idauthorization, String idClub, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("directorio", directorio);
        urlVariables.put("action", action);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idauthorization", idauthorization);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDAutorizacionSalida={idauthorization}&IDSocio={directorio}&IDClub={idClub}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Sends Fecha before IDClub. The signature takes date second, and the rest of the query
     * matches getServerAction.
     */
    @Override
    public String getDeliveryHoursAction(String action, String date, String idClub, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("date", date);
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("action", action);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&Fecha={date}&IDClub={idClub}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Sends IDDomicilio, then IDSocio and IDClub. Despite the method name, this is a GET like the
     * others, and the reply text is returned unchanged.
     */
    @Override
    public String deleteDelivery(String action, String directorio, String iddomicilio, String idClub, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("iddomicilio", iddomicilio);
        urlVariables.put("directorio", directorio);
        urlVariables.put("action", action);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDDomicilio={iddomicilio}&IDSocio={directorio}&IDClub={idClub}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Takes the most arguments of the member queries: Tag from filter, then IDCategoria,
     * IDClasificado and IDSocio. The signature order (idCategoria, idClasificado, filter,
     * directorio) differs from the URL order, where Tag comes first. Every key must be present in
     * the map even when the caller has no value for it.
     */
    @Override
    public String getClassified(String action, String idClub, String idCategoria, String idClasificado, String filter, String directorio, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("filter", filter);
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("idClasificado", idClasificado);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("directorio", directorio);
        urlVariables.put("action", action);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idCategoria", idCategoria);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&Tag={filter}&IDCategoria={idCategoria}&IDClasificado={idClasificado}&IDSocio={directorio}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Produces the same URL as getServerMemberAction, with the same argument order, so the two
     * differ only in the method name callers use.
     */
    @Override
    public String getClassifiedUser(String action, String idClub, String directorio, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("directorio", directorio);
        urlVariables.put("action", action);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&IDSocio={directorio}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Takes idReserva as its first argument, before action, and sends it as IDReservaGeneral
     * rather than the IDReserva used by the reservation queries.
     */
    @Override
    public String validatePayReservation(String idReserva, String action, String idClub, String directorio, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("idReserva", idReserva);
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("directorio", directorio);
        urlVariables.put("action", action);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&IDReservaGeneral={idReserva}&IDSocio={directorio}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Takes idEvento first and sends it as IDEventoRegistro after IDClub, followed by IDSocio.
     */
    @Override
    public String validatePayEvent(String idEvento, String action, String idClub, String directorio, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("directorio", directorio);
        urlVariables.put("action", action);
        urlVariables.put("idEvento", idEvento);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&IDEventoRegistro={idEvento}&IDSocio={directorio}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Takes idDirectory first and sends it as IDDirectorio. getContactMemberComments has the same
     * signature but sends IDDirectorioSocio instead, so the method chosen decides which parameter
     * the server sees.
     */
    @Override
    public String getContactComments(String idDirectory, String action, String idClub, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("action", action);
        urlVariables.put("idDirectory", idDirectory);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&IDDirectorio={idDirectory}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Same arguments and query as getContactComments, except that idDirectory goes out as
     * IDDirectorioSocio.
     */
    @Override
    public String getContactMemberComments(String idDirectory, String action, String idClub, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("action", action);
        urlVariables.put("idDirectory", idDirectory);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&IDDirectorioSocio={idDirectory}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Takes idModule first and sends it as IDModulo after IDClub.
     */
    @Override
    public String getSubmodules(String idModule, String action, String idClub, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("action", action);
        urlVariables.put("idModule", idModule);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&IDModulo={idModule}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * IDModulo followed by IDSocio from directorio; otherwise the same as getSubmodules.
     */
    @Override
    public String getModuleMemberInfo(String idModule, String action, String directorio, String idClub, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("directorio", directorio);
        urlVariables.put("action", action);
        urlVariables.put("idModule", idModule);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&IDModulo={idModule}&IDSocio={directorio}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Sends idInvitado as IDSocioInvitado, followed by IDSocio from directorio. getHistoryGuestv2
     * takes an invitation id instead and sends it under a different name.
     */
    @Override
    public String getHistoryGuestv1(String idInvitado, String action, String directorio, String idClub, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("directorio", directorio);
        urlVariables.put("action", action);
        urlVariables.put("idInvitado", idInvitado);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&IDSocioInvitado={idInvitado}&IDSocio={directorio}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Sends idInvitacion as IDInvitacion, the same parameter name cancelGuestInvitationAction
     * uses, followed by IDSocio.
     */
    @Override
    public String getHistoryGuestv2(String idInvitacion, String action, String directorio, String idClub, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("directorio", directorio);
        urlVariables.put("action", action);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);
        urlVariables.put("idInvitacion", idInvitacion);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&IDInvitacion={idInvitacion}&IDSocio={directorio}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Sends idAuthorization as IDAutorizacion, matching cancelAutorizationAction's parameter name,
     * but places it before IDSocio rather than after.
     */
    @Override
    public String getHistoryContractors(String idAuthorization, String action, String directorio, String idClub, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("directorio", directorio);
        urlVariables.put("action", action);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idAuthorization", idAuthorization);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&IDAutorizacion={idAuthorization}&IDSocio={directorio}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Sends document as Documento after IDClub, and identifies no member.
     */
    @Override
    public String getGuestDocument(String action, String document, String idClub, String appVersion, String device, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("document", document);
        urlVariables.put("action", action);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&Documento={document}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * Receives the member id directly as idSocio rather than through a directorio argument, and
     * adds IDUsuario before IDReserva. In the signature, idUsuario comes after device and is not
     * grouped with the other ids, which matters for positional callers.
     */
    @Override
    public String getServerEmployeeMemberActionIdReservation(String action, String idClub, String idSocio, String idReserva, String appVersion, String device, String idUsuario, String tipoApp, String tokenID) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

        HashMap<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("idUsuario", idUsuario);
        urlVariables.put("idReserva", idReserva);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("tokenID", tokenID);
        urlVariables.put("tipoApp", tipoApp);
        urlVariables.put("idSocio", idSocio);
        urlVariables.put("action", action);
        urlVariables.put("dispositivo", device);
        urlVariables.put("idClub", idClub);

        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat("?action={action}&IDClub={idClub}&IDSocio={idSocio}&IDUsuario={idUsuario}&IDReserva={idReserva}&AppVersion={appVersion}&Dispositivo={dispositivo}&TipoApp={tipoApp}&TokenID={tokenID}"), 
            HttpMethod.GET, 
            requestEntity, 
            String.class, 
            urlVariables
        );
        return responseEntity.getBody();
    }

    /**
     * The only POST: params becomes the request body, and the Authorization and Content-Type
     * headers come from availableHeaders. There is no query template and no URL variables, so
     * anything the server needs must be in params or those headers.
     */
    @Override
    public String setServerPost(MultiValueMap<String,Object> params) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        
        // Values are copied from availableHeaders at call time. A change to the map therefore
        // applies from the next post on, and the map itself is never modified here.
        httpHeaders.set("Authorization", availableHeaders.get("Authorization"));
        
        
        // The Content-Type set here decides how FormHttpMessageConverter writes params. A
        // multipart type yields a multipart body, and a form-urlencoded type yields name=value
        // pairs.
        httpHeaders.set("Content-Type", availableHeaders.get("Content-Type"));
        
        
        
        
        // params is passed through as the body; the converter reads it only when exchange writes
        // the request.
        HttpEntity<MultiValueMap<String,Object>> requestEntity = new HttpEntity<MultiValueMap<String,Object>>(params, httpHeaders);
        

        // Posts to rootUrl itself. Because no variables map is passed, any brace placeholders
        // present in rootUrl would not be filled from this call.
        ResponseEntity<String> responseEntity = restTemplate.exchange(
            rootUrl.concat(""), 
            HttpMethod.POST, 
            requestEntity, 
            String.class
            
        );
        // As with the GET methods, the reply comes back as unparsed text. An error status surfaces
        // as an exception from the template, not as a returned value.
        return responseEntity.getBody();
    }

}
