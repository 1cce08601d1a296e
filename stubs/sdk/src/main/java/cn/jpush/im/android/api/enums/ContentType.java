// Stand-in for the JMessage IM SDK (not served; an IM service): the kind of a message's content.
package cn.jpush.im.android.api.enums;

public enum ContentType {
    text, image, voice, location, file, video, eventNotification, custom, prompt
}
