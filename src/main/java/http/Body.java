/*
 * Represents an HTTP request body as a content type plus the text returned by getBody. create
 * wraps a fixed string, while FormBuilder URL-encodes name/value pairs as UTF-8 into two parallel
 * lists and hands them to a FormBody, which joins them.
 */
package http;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.deviceutil.TaLog;

public abstract class Body {
    public String contentType;

    public Body(String contentType) {
        this.contentType = contentType;
    }

    public static Body create(String contentType, final String body) {
        return new Body(contentType) {
            @Override
            public String getBody() {
                return body;
            }
        };
    }

    public String getContentType() {
        return contentType;
    }

    public abstract String getBody();

    public final static class FormBuilder {
        public List<String> names = new ArrayList<>();
        public List<String> values = new ArrayList<>();

        public FormBuilder addField(String name, String value) {
            // Empty or null names are skipped without error; a null value is sent as an empty
            // string.
            if (TextUtils.isEmpty(name)) return this;
            try {
                names.add(URLEncoder.encode(name, "UTF-8"));
                value = value == null ? "" : value;
                values.add(URLEncoder.encode(value, "UTF-8"));
            } catch (Exception e) {
                TaLog.logWarnWithException("addHeader(String name, String value)", e);
            }
            return this;
        }

        public Body build() {
            FormBody formBody = new FormBody();
            // The builder's own lists are passed rather than copies, so fields added after build
            // also appear in the built body.
            formBody.setNames(names);
            formBody.setValues(values);
            return formBody;
        }
    }
}
