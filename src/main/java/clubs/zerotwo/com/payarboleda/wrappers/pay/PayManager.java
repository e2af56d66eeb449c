/*
 * Keeps the state of one payment flow in a single shared instance. initPay stores the pay types,
 * message, value, post and web parameters, action and a goTo number, and later code reads them
 * back through the getters. The chosen PayType is stored separately through setPayTypeSelected.
 * Until initPay has run, the getters return null, or 0 for getParamGoTo.
 */
package clubs.zerotwo.com.payarboleda.wrappers.pay;

import java.util.HashMap;
import java.util.List;

import org.springframework.util.MultiValueMap;

public class PayManager {

    /**
     * Created on the first getInstance call and then returned to every later caller.
     */
    private static PayManager instance = null;

    private List<PayType> payTypes;
    private String message;
    private String value;
    private PayType payTypeSelected;
    private MultiValueMap<String, Object> postPayParams;
    private HashMap<String ,String> postWebParams;
    private String action;
    private int paramGoTo;

    protected PayManager()
    {

    }

    public static PayManager getInstance()
    {
        if(instance ==null)
        {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * Replaces every stored field except payTypeSelected, which keeps whatever an earlier flow set
     * until setPayTypeSelected is called again. The list and maps are kept by reference, so later
     * changes made by the caller show through the getters.
     */
    public void initPay(List<PayType> payTypes,
                        String message,
                        String value,
                        MultiValueMap<String, Object> postPayParams,
                        String action,
                        HashMap<String ,String> postWebParams,
                        int paramGoTo)
    {
        this.payTypes = payTypes;
        this.message = message;
        this.value = value;
        this.postPayParams = postPayParams;
        this.action = action;
        this.postWebParams = postWebParams;
        this.paramGoTo = paramGoTo;
    }

    public List<PayType> getPayTypes() {
        return payTypes;
    }

    public String getMessage() {
        return message;
    }

    public String getValue() {
        return value;
    }

    public PayType getPayTypeSelected() {
        return payTypeSelected;
    }

    public void setPayTypeSelected(PayType payTypeSelected) {
        this.payTypeSelected = payTypeSelected;
    }

    public MultiValueMap<String, Object> getPostPayParams() {
        return postPayParams;
    }

    public HashMap<String, String> getPostWebParams() {
        return postWebParams;
    }

    public String getAction() {
        return action;
    }

    public int getParamGoTo() {
        return paramGoTo;
    }
}
