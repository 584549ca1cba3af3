/*
 * Form body whose text joins the already-encoded names and values pair by pair, in list order.
 */
package http;

import java.util.List;

public class FormBody extends Body {
    public static final String CONTENT_TYPE = "application/x-www-form-urlencoded";
    public List<String> names;
    public List<String> values;

    public FormBody() {
        super(CONTENT_TYPE);
    }

    public void setNames(List<String> names) {
        this.names = names;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    @Override
    public String getBody() {
        // Example: pairs (a,1) and (b,"x y") from FormBuilder give "a=1&b=x+y"; values is read at
        // each index of names, so it must be at least as long.
        StringBuffer sb = new StringBuffer();
        int size = names.size();
        for (int i = 0; i < size; i++) {
            String name = names.get(i);
            String value = values.get(i);
            sb.append(name).append("=").append(value);
            if (i < size - 1) {
                sb.append("&");
            }
        }
        return sb.toString();
    }

}
