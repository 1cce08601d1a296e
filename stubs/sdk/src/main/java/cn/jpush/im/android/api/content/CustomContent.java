// Stand-in for the JMessage IM SDK (not served; an IM service): a message of string values by key.
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomContent extends MessageContent {
    private final Map<String, String> values = new LinkedHashMap<>();

    public void setStringValue(String key, String value) {
        values.put(key, value);
    }

    public String getStringValue(String key) {
        return values.get(key);
    }

    public Map<String, String> getAllStringValues() {
        return values;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.custom;
    }
}
