/*
 * Declares the club server's HTTP API for AndroidAnnotations, whose processor generates the
 * implementing class. Each GET fills its query template by matching @Path parameter names to
 * placeholders and appends the result to the base set through setRootUrl. It sends Accept:
 * application/json and hands back the raw response body as a String, leaving JSON parsing to
 * callers. Every GET carries action, IDClub, AppVersion, Dispositivo and TokenID, so callers pass
 * the token on each call. setServerPost is the only POST and sends a form map instead of a query
 * string.
 */
package clubs.zerotwo.com.payarboleda.net;

import org.androidannotations.rest.spring.annotations.Accept;
import org.androidannotations.rest.spring.annotations.Body;
import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.RequiresHeader;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.MediaType;
import org.springframework.http.HttpHeaders;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * StringHttpMessageConverter turns each response body into the String every method returns, and
 * FormHttpMessageConverter is what lets setServerPost write its MultiValueMap. No rootUrl is given
 * here, so the base address comes only from setRootUrl; until it is called, the relative
 * "?action=..." templates have no host to resolve against.
 */
@Rest(converters = { StringHttpMessageConverter.class, FormHttpMessageConverter.class })  
public interface ClubServiceRestPort {
	
	// Login is the one GET without TipoApp, and it sends the password under the lowercase key
	// clave, unlike the Clave of schoolValidatePwd. Binding is by parameter name, so the Java
	// parameter order fixes the call signature but not the order of keys in the URL.
	@Get("?action={action}&email={email}&clave={password}&IDClub={idClub}&AppVersion={appVersion}&Dispositivo={device}&TokenID={tokenId}")
	@Accept(value= MediaType.APPLICATION_JSON)
	String loginApp(@Path String action,
						@Path String email,
						@Path String password,
						@Path String idClub,
						@Path String appVersion,
						@Path String device,						
						@Path String tokenId);
	
	// Generic request that identifies only the club, so the action value alone selects what comes
	// back. Most methods below extend this same query with one or more extra keys.
	@Get("?action={action}&IDClub={idClub}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")	
	@Accept(value= MediaType.APPLICATION_JSON)
	String getServerAction(@Path String action,
								   		@Path String idClub,
								   		@Path String appVersion,
								   		@Path String device,
								   		@Path String typeApp,
								   		@Path String tokenId);

	/*MEMBER*/
	@Get("?action={action}&IDClub={idClub}&IDSocio={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value= MediaType.APPLICATION_JSON)
	String getServerMemberAction(@Path String action,
						  @Path String idClub,
						  @Path String idMember,
						  @Path String appVersion,
						  @Path String device,
						  @Path String typeApp,
						  @Path String tokenId);

	// Asks by IDModulo without any member id; getModuleMemberInfo is the same query with IDSocio
	// added.
	@Get("?action={action}&IDClub={idClub}&IDModulo={idModule}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value= MediaType.APPLICATION_JSON)
	String getSubmodules(@Path String action,
					  @Path String idClub,
					  @Path String idModule,
					  @Path String appVersion,
					  @Path String device,
					  @Path String typeApp,
					  @Path String tokenId);

	// Same template as getServerMemberAction; only the action string the caller passes tells the
	// two requests apart.
	@Get("?action={action}&IDClub={idClub}&IDSocio={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value= MediaType.APPLICATION_JSON)
	String getClassifiedUser(@Path String action,
					  @Path String idClub,
					  @Path String idMember,
					  @Path String appVersion,
					  @Path String device,
					  @Path String typeApp,
					  @Path String tokenId);

    // Carries TipoApp and no password, unlike loginApp, and identifies the account by email alone.
    @Get("?action={action}&email={email}&IDClub={idClub}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    @Accept(value= MediaType.APPLICATION_JSON)
    String recoverPassword(@Path String action,
                              @Path String email,
                              @Path String idClub,
                              @Path String appVersion,
                              @Path String device,
                              @Path String typeApp,
                              @Path String tokenId);

	// Adds IDElemento to the club-level query; getHourElementAction also sends an element id, but
	// together with a service and a date.
	@Get("?action={action}&IDClub={idClub}&IDElemento={idElement}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value= MediaType.APPLICATION_JSON)
	String getServerActionIDElement(@Path String action,
								   @Path String idClub,
								   @Path String idElement,
								   @Path String appVersion,
								   @Path String device,
								   @Path String typeApp,
								   @Path String tokenId);
	
	// The Java parameters take date before idService while the query lists IDServicio before
	// Fecha. Placeholders bind by name, so callers must follow the Java order: swapping the two
	// arguments would send the date as IDServicio.
	@Get("?action={action}&IDClub={idClub}&IDServicio={idService}&Fecha={date}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String getServerServiceDateAction(@Path String action,
									  @Path String idClub,
									  @Path String date,
									  @Path String idService,
									  @Path String appVersion,
									  @Path String device,
									  @Path String typeApp,
									  @Path String tokenId);	

	// NumeroTurnos and IDTipoReserva travel as strings, so any number formatting is up to the
	// caller. getHourWithoutElementAction declares the same template with the same parameter
	// order.
	@Get("?action={action}&IDClub={idClub}&IDServicio={idService}&Fecha={date}&NumeroTurnos={turnsNum}&IDTipoReserva={typeTurn}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String getServerServiceDateTurnsAction(@Path String action,
									  @Path String idClub,
									  @Path String idService,
									  @Path String date,
									  @Path String turnsNum,
									  @Path String typeTurn,
									  @Path String appVersion,
									  @Path String device,
									  @Path String typeApp,
									  @Path String tokenId);
	
	// Narrows the club query by IDServicio only, with no date.
	@Get("?action={action}&IDClub={idClub}&IDServicio={idService}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String getServerServiceAction(@Path String action,
										@Path String idClub,
										@Path String idService,
										@Path String appVersion,
										@Path String device,
										@Path String typeApp,
										@Path String tokenId);


	// Same template as getServerMemberActionIdReservation: the reservation goes as IDReserva next
	// to IDSocio.
	@Get("?action={action}&IDClub={idClub}&IDSocio={idMember}&IDReserva={idReservation}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value= MediaType.APPLICATION_JSON)
	String getServerServiceAssociateReservationsAction(@Path String action,
						  @Path String idClub,
						  @Path String idMember,
						  @Path String idReservation,
							@Path String appVersion,
							@Path String device,
							@Path String typeApp,
							@Path String tokenId);
	
	// The date goes out under the lowercase key date, whereas getDeliveryHoursAction sends the
	// same arguments with the date under Fecha, so the two produce different keys for identical
	// values.
	@Get("?action={action}&date={date}&IDClub={idClub}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String getServerActionUpdate(@Path String action,
										@Path String date,
										@Path String idClub,
										@Path String appVersion,
										@Path String device,
										@Path String typeApp,
										@Path String tokenId);
	
	// Carries both IDSocio and IDUsuario, so one request names a member and a user together with
	// the reservation. TipoApp here is filled from a parameter named appType.
	@Get("?action={action}&IDClub={idClub}&IDSocio={idMember}&IDUsuario={idUser}&IDReserva={idReservation}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={appType}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String getServerEmployeeMemberActionIdReservation(@Path String action,	
															@Path String idClub,
															@Path String idMember,
															@Path String idUser,
															@Path String idReservation,
                                                            @Path String appVersion,
                                                            @Path String device,
                                                            @Path String appType,
                                                            @Path String tokenId);
	
	
	// The same keys as getServerEmployeeMemberActionIdReservation, minus IDUsuario.
	@Get("?action={action}&IDClub={idClub}&IDSocio={idMember}&IDReserva={idReservation}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String getServerMemberActionIdReservation(@Path String action,	
															@Path String idClub,
															@Path String idMember,
															@Path String idReservation,
                                                            @Path String appVersion,
                                                            @Path String device,
                                                            @Path String typeApp,
                                                            @Path String tokenId);	

	// The module type goes under the lowercase key tipo, which is separate from TipoApp, filled
	// from typeApp.
	@Get("?action={action}&IDClub={idClub}&tipo={typeModule}&IDSocio={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String getServerMemberActionModule(@Path String action,	
															@Path String idClub,
															@Path String typeModule,
															@Path String idMember,
                                                            @Path String appVersion,
                                                            @Path String device,
                                                            @Path String typeApp,
                                                            @Path String tokenId);
	
	// Here the key itself is a placeholder: keyIdUser becomes the parameter name and idMember its
	// value. For example, keyIdUser "IDSocio" with idMember "7" puts "&IDSocio=7" into the query.
	@Get("?action={action}&IDClub={idClub}&{keyIdUser}={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String getServerMemberUserAction(@Path String action,
												   @Path String idClub,
												   @Path String keyIdUser,
												   @Path String idMember,
                                                   @Path String appVersion,
                                                   @Path String device,
                                                   @Path String typeApp,
                                                   @Path String tokenId);	
	
	// Uses the same caller-chosen key as getServerMemberUserAction, with Fecha added.
	@Get("?action={action}&IDClub={idClub}&{keyIdUser}={idMember}&Fecha={date}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String getServerDateMemberAction(@Path String action,
							   @Path String idClub,
							   @Path String keyIdUser,
							   @Path String idMember,
							   @Path String date,
                               @Path String appVersion,
                               @Path String device,
                               @Path String typeApp,
                               @Path String tokenId);		
	
	
	
	
	// Same keys as getServerServiceDateAction, but with Fecha written first. It keeps the same
	// Java order, date before idService.
	@Get("?action={action}&IDClub={idClub}&Fecha={date}&IDServicio={idService}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String getServerDateServiceAction(@Path String action,
				   @Path String idClub,
				   @Path String date,
				   @Path String idService,
					@Path String appVersion,
					@Path String device,
					@Path String typeApp,
					@Path String tokenId);		

	
	// Differs from getServerSectionAction only by the trailing Fecha, filled from sDate, which is
	// also the last Java parameter. The member key is again chosen by the caller through
	// keyParMember, and TipoApp comes from a parameter named userType.
	@Get("?action={action}&IDClub={idClub}&IDSeccion={idSection}&{keyParMember}={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={userType}&TokenID={tokenId}&Fecha={sDate}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String getServerSectionDateAction(@Path String action,
				   @Path String idClub,
				   @Path String idSection,
				   @Path String keyParMember,
				   @Path String idMember,
				   @Path String appVersion,
				   @Path String device,
				   @Path String userType,
				   @Path String tokenId,
				   @Path String sDate);
	

	
	// Section query without a date; keyParMember names the key under which idMember is sent, as in
	// getServerSectionDateAction.
	@Get("?action={action}&IDClub={idClub}&IDSeccion={idSection}&{keyParMember}={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={userType}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String getServerSectionAction(@Path String action,
							   @Path String idClub,
							   @Path String idSection,
							   @Path String keyParMember,							   							   
							   @Path String idMember,
							   							   							   
							   @Path String appVersion,
							   @Path String device,
							   @Path String userType,
							   @Path String tokenId);		

	// Sends both IDFactura and NumeroFactura. Both placeholders are in the template, so a caller
	// that knows only one of them still has to pass some value for the other.
	@Get("?action={action}&IDClub={idClub}&IDFactura={idBilling}&NumeroFactura={numberBilling}&IDSocio={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String getServerBillingDetailAction(@Path String action,
										   @Path String idClub,
										   @Path String idBilling,
										   @Path String numberBilling,
										   @Path String idMember,
										   @Path String appVersion,
										   @Path String device,
										   @Path String typeApp,
										   @Path String tokenId);	
	
	// Combines the caller-chosen member key of getServerMemberUserAction with IDPqr.
	@Get("?action={action}&IDClub={idClub}&{keyIdUser}={idMember}&IDPqr={idPQR}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String getServerPQRAction(@Path String action,
									@Path String idClub,
									@Path String keyIdUser,
									@Path String idMember,
									@Path String idPQR			,
									@Path String appVersion,
						     		@Path String device,
						     		@Path String typeApp,
						     		@Path String tokenId);
	
	// The range goes out as FechaInicio and FechaFin, in whatever text format the caller passes;
	// nothing here checks that fromDate comes before toDate.
	@Get("?action={action}&IDClub={idClub}&IDSocio={idMember}&FechaInicio={fromDate}&FechaFin={toDate}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String getDateInitEndMemberAction(@Path String action,
			@Path String idClub,
			@Path String idMember,
			@Path String fromDate,
			@Path String toDate,
			@Path String appVersion,
			@Path String device,
			@Path String typeApp,
			@Path String tokenId);

	
	// Tag carries the filter text together with IDSocio; getServerQueryAction is the same search
	// without the member.
	@Get("?action={action}&IDClub={idClub}&Tag={filter}&IDSocio={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String getServerQueryActionUser(@Path String action,
											  @Path String idClub,
											  @Path String filter,
											  @Path String idMember,
											  @Path String appVersion,
											  @Path String device,
											  @Path String typeApp,
											  @Path String tokenId);	

	
	// getHandicapUserByName builds an identical query and also sends its search text as Tag.
	@Get("?action={action}&IDClub={idClub}&Tag={filter}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String getServerQueryAction(@Path String action,
							@Path String idClub,
							@Path String filter,
							@Path String appVersion,
							@Path String device,
							@Path String typeApp,
							@Path String tokenId);		
	
	
	// Gives callers the RestTemplate the generated methods run on, for instance to change its
	// request factory, interceptors or converters. Any such change affects every method of this
	// interface.
	RestTemplate getRestTemplate();
	
	// Posts to the root URL itself with no query string, unlike every GET here.
	// FormHttpMessageConverter writes the map as multipart data when the Content-Type is multipart
	// and as name=value pairs when it is form-urlencoded, so the Content-Type header decides the
	// body format.
	@Post("")
	@Accept(value=MediaType.APPLICATION_JSON)
	@RequiresHeader({"Authorization", "Content-Type"})

	String setServerPost(@Body MultiValueMap<String, Object>value);

	// Sets the base that every relative template is appended to. It must be called before any
	// request, since the @Rest annotation supplies no root URL.
	void setRootUrl(String rootUrl);

	//Implementación para pagar evento
	@Get("?action={action}&IDClub={idClub}&IDEventoRegistro={idEvent}&IDSocio={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String validatePayEvent(@Path String action,
							@Path String idClub,
							@Path String idEvent,
							@Path String idMember,
							@Path String appVersion,
							@Path String device,
							@Path String typeApp,
							@Path String tokenId);

	//Implementación para pagar reserva
	@Get("?action={action}&IDClub={idClub}&IDReservaGeneral={idReservation}&IDSocio={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String validatePayReservation(@Path String action,
							 @Path String idClub,
							 @Path String idReservation,
							 @Path String idMember,
							 @Path String appVersion,
							 @Path String device,
							 @Path String typeApp,
							 @Path String tokenId);


	// Same as getSubmodules with IDSocio added, so module data is asked for one member.
	@Get("?action={action}&IDClub={idClub}&IDModulo={idModule}&IDSocio={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String getModuleMemberInfo(@Path String action,
							   @Path String idClub,
							   @Path String idModule,
							   @Path String idMember,
							   @Path String appVersion,
							   @Path String device,
							   @Path String typeApp,
							   @Path String tokenId);

	// IDAutorizacion is filled from a parameter named idInvitation. cancelGuestInvitationAction
	// sends its id as IDInvitacion instead.
	@Get("?action={action}&IDClub={idClub}&IDSocio={idMember}&IDAutorizacion={idInvitation}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String cancelAutorizationAction(@Path String action,
									@Path String idClub,
									@Path String idMember,
									@Path String idInvitation,
									@Path String appVersion,
									@Path String device,
									@Path String typeApp,
									@Path String tokenId);

	// Here the Java order (idAuth, idMember, idClub) follows the query order, unlike most methods,
	// which take idClub second.
	@Get("?action={action}&IDAutorizacionSalida={idAuth}&IDSocio={idMember}&IDClub={idClub}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String schoolDeletePwd(@Path String action,
						   @Path String idAuth,
						   @Path String idMember,
						   @Path String idClub,
						   @Path String appVersion,
						   @Path String device,
						   @Path String typeApp,
						   @Path String tokenId);

	// The password goes in the query as Clave, with a capital C, unlike the clave of loginApp.
	@Get("?action={action}&Clave={password}&IDSocio={idMember}&IDClub={idClub}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String schoolValidatePwd(@Path String action,
						   @Path String password,
						   @Path String idMember,
						   @Path String idClub,
						   @Path String appVersion,
						   @Path String device,
						   @Path String typeApp,
						   @Path String tokenId);

	// IDClubFedegolf is filled from idCLubFedeGolf, spelled with a capital L. The @Path name must
	// match the placeholder exactly, so renaming only one of them breaks the annotation
	// processing.
	@Get("?action={action}&IDClub={idClub}&IDClubFedegolf={idCLubFedeGolf}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String getFieldFedeGolf(@Path String action,
							@Path String idClub,
							@Path String idCLubFedeGolf,
							@Path String appVersion,
							@Path String device,
							@Path String typeApp,
							@Path String tokenId);

	// Extends the getFieldFedeGolf query with IDCancha.
	@Get("?action={action}&IDClub={idClub}&IDClubFedegolf={idCLubFedeGolf}&IDCancha={idField}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String getBrandFedeGolf(@Path String action,
							@Path String idClub,
							@Path String idCLubFedeGolf,
							@Path String idField,
							@Path String appVersion,
							@Path String device,
							@Path String typeApp,
							@Path String tokenId);

	// Curva and Indice are plain strings here, so any decimal formatting of the values is decided
	// by the caller.
	@Get("?action={action}&IDClub={idClub}&Curva={curve}&Indice={index}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String getHandicapFedeGolf(@Path String action,
							   @Path String idClub,
							   @Path String curve,
							   @Path String index,
							   @Path String appVersion,
							   @Path String device,
							   @Path String typeApp,
							   @Path String tokenId);

	// Keyed by both IDSocio and Codigo.
	@Get("?action={action}&IDClub={idClub}&IDSocio={idMember}&Codigo={code}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String getListHandicapsAction(@Path String action,
							@Path String idClub,
							@Path String idMember,
							@Path String code,
							@Path String appVersion,
							@Path String device,
							@Path String typeApp,
							@Path String tokenId);

	// The name search is sent under Tag, the same key the general query methods use for filters.
	@Get("?action={action}&IDClub={idClub}&Tag={name}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String getHandicapUserByName(@Path String action,
								 @Path String idClub,
								 @Path String name,
								 @Path String appVersion,
								 @Path String device,
								 @Path String typeApp,
								 @Path String tokenId);

	// Looks up by Codigo alone, with no member id, unlike getListHandicapsAction.
	@Get("?action={action}&IDClub={idClub}&Codigo={code}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String getHandicapUserByCode(@Path String action,
								 @Path String idClub,
								 @Path String code,
								 @Path String appVersion,
								 @Path String device,
								 @Path String typeApp,
								 @Path String tokenId);

	// Adds Score to the IDSocio and Codigo pair of getListHandicapsAction.
	@Get("?action={action}&IDClub={idClub}&IDSocio={idMember}&Codigo={code}&Score={score}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String getHandicapDetailGamesAction(@Path String action,
										@Path String idClub,
										@Path String idMember,
										@Path String code,
										@Path String score,
										@Path String appVersion,
										@Path String device,
										@Path String typeApp,
										@Path String tokenId);

	// The document number goes under Documento, and TipoApp comes from a parameter named appType.
	@Get("?action={action}&IDClub={idClub}&Documento={document}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={appType}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String getGuestDocument(@Path String action,
							@Path String idClub,
							@Path String document,
							@Path String appVersion,
							@Path String device,
							@Path String appType,
							@Path String tokenId);

	// Tag, IDCategoria and IDClasificado are all in the template, so every call must give each of
	// them some value, even when filtering by only one.
	@Get("?action={action}&IDClub={idClub}&Tag={filter}&IDCategoria={idCategory}&IDClasificado={classifiedId}&IDSocio={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String getClassified(@Path String action,
						  @Path String idClub,
						  @Path String filter,
						  @Path String idCategory,
						  @Path String classifiedId,
						  @Path String idMember,
						  @Path String appVersion,
						  @Path String device,
						  @Path String typeApp,
						  @Path String tokenId);

	// Sends the directory id as IDDirectorio, while getContactMemberComments sends the same
	// argument under IDDirectorioSocio.
	@Get("?action={action}&IDClub={idClub}&IDDirectorio={idDirectory}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String getContactComments(@Path String action,
							  @Path String idClub,
							  @Path String idDirectory,
							  @Path String appVersion,
							  @Path String device,
							  @Path String typeApp,
							  @Path String tokenId);

	// Member-directory counterpart of getContactComments; only the key of the directory id
	// differs.
	@Get("?action={action}&IDClub={idClub}&IDDirectorioSocio={idDirectory}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String getContactMemberComments(@Path String action,
									@Path String idClub,
									@Path String idDirectory,
									@Path String appVersion,
									@Path String device,
									@Path String typeApp,
									@Path String tokenId);

	// The golf course id travels as IDCampo alongside the service and the date.
	@Get("?action={action}&IDClub={idClub}&IDServicio={idService}&Fecha={date}&IDCampo={idCourseGolf}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String getGolfElements(@Path String action,
						   @Path String idClub,
						   @Path String idService,
						   @Path String date,
						   @Path String idCourseGolf,
						   @Path String appVersion,
						   @Path String device,
						   @Path String typeApp,
						   @Path String tokenId);
	
    // Same arguments and order as getServerActionUpdate, but the date key is Fecha rather than
    // date.
    @Get("?action={action}&Fecha={date}&IDClub={idClub}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    @Accept(value=MediaType.APPLICATION_JSON)
    String getDeliveryHoursAction(@Path String action,
                          @Path String date,
                          @Path String idClub,
							@Path String appVersion,
							@Path String device,
							@Path String typeApp,
							@Path String tokenId);

	// Sends IDDomicilio with IDSocio over GET, the same verb as every method except setServerPost.
	@Get("?action={action}&IDDomicilio={idDelivery}&IDSocio={idMember}&IDClub={idClub}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String deleteDelivery(@Path String action,
								 @Path String idDelivery,
								 @Path String idMember,
								 @Path String idClub,
								 @Path String appVersion,
								 @Path String device,
								 @Path String typeApp,
								 @Path String tokenId);

	// Adds Hora to the service and date query.
	@Get("?action={action}&IDClub={idClub}&IDServicio={idService}&Fecha={date}&Hora={hour}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String getActionDateHourAction(@Path String action,
								   @Path String idClub,
								   @Path String idService,
								   @Path String date,
								   @Path String hour,
								   @Path String appVersion,
								   @Path String device,
								   @Path String typeApp,
								   @Path String tokenId);

	// The Java order puts elementId before date; the two bind by name to IDElemento and Fecha.
	@Get("?action={action}&IDClub={idClub}&IDServicio={idService}&IDElemento={elementId}&Fecha={date}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String getHourElementAction(@Path String action,
							   @Path String idClub,
							   @Path String idService,
							   @Path String elementId,
							   @Path String date,
							   @Path String appVersion,
							   @Path String device,
							   @Path String typeApp,
							   @Path String tokenId);

	// Same template and parameter order as getServerServiceDateTurnsAction.
	@Get("?action={action}&IDClub={idClub}&IDServicio={idService}&Fecha={date}&NumeroTurnos={turnsNum}&IDTipoReserva={typeTurn}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String getHourWithoutElementAction(@Path String action,
									@Path String idClub,
									@Path String idService,
									@Path String date,
									@Path String turnsNum,
								   	@Path String typeTurn,
								  	@Path String appVersion,
								   	@Path String device,
								   	@Path String typeApp,
								   	@Path String tokenId);

	// IDAutorizacion is filled here from idAuth, while cancelAutorizationAction fills the same key
	// from idInvitation.
	@Get("?action={action}&IDClub={idClub}&IDAutorizacion={idAuth}&IDSocio={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String getHistoryContractors(@Path String action,
								 @Path String idClub,
								 @Path String idAuth,
								 @Path String idMember,
								 @Path String appVersion,
								 @Path String device,
								 @Path String typeApp,
								 @Path String tokenId);
	// Identifies the guest by IDSocioInvitado, while getHistoryGuestv2 uses IDInvitacion.
	@Get("?action={action}&IDClub={idClub}&IDSocioInvitado={idMemberGuest}&IDSocio={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String getHistoryGuestv1(@Path String action,
							 @Path String idClub,
							 @Path String idMemberGuest,
							 @Path String idMember,
							 @Path String appVersion,
							 @Path String device,
							 @Path String typeApp,
							 @Path String tokenId);

	@Get("?action={action}&IDClub={idClub}&IDInvitacion={idGuest}&IDSocio={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
	@Accept(value=MediaType.APPLICATION_JSON)
	String getHistoryGuestv2(@Path String action,
							 @Path String idClub,
							 @Path String idGuest,
							 @Path String idMember,
							 @Path String appVersion,
							 @Path String device,
							 @Path String typeApp,
							 @Path String tokenId);

    // The Java parameters take idInvitation before idMember, the reverse of the query's IDSocio
    // then IDInvitacion. Arguments must follow the Java order, or the two ids are sent under each
    // other's keys.
    @Get("?action={action}&IDClub={idClub}&IDSocio={idMember}&IDInvitacion={idInvitation}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    @Accept(value=MediaType.APPLICATION_JSON)
    String cancelGuestInvitationAction(@Path String action,
                               @Path String idClub,
                               @Path String idInvitation,
                               @Path String idMember,
							   @Path String appVersion,
							   @Path String device,
					 		   @Path String typeApp,
					 		   @Path String tokenId);
}
