/*
 * Parses a handler dispatch string into a BoxMessage and tells whether a message came from
 * ActivityThread's handler.
 */
package app.executor;

import org.cocos2dx.javascript.performance.anr.info.BoxMessage;

public class AnrMessageParser {
    /**
     * 是否为ActivityThread Handler
     */
    public static boolean isActivityThreadHandler(BoxMessage message) {
        return message != null && "android.app.ActivityThread$H".equals(message.getHandleName());
    }

    /**
     * 解析形如 "... (handler) {xxx} callback: what" 的消息字符串
     */
    public static BoxMessage parseMessage(String messageStr) {
        BoxMessage msg;
        try {
            messageStr = messageStr.trim();

            // Example: "x (a.B) {1f} cb: 5" gives what 5, handler name "a.B", callback " cb" with
            // its leading space, and brace content "1f"; only the text before the first colon and
            // the piece after it are used.
            String[] messages = messageStr.split(":");
            // what 属性
            int what = Integer.parseInt(messages[1].trim());

            // 以 {...} 为界拆分
            String[] handlerParts = messages[0].split("\\{.*\\}");
            String callback = handlerParts[1];
            // 括号中的 handler 名称
            String handleName = handlerParts[0].split("\\(")[1].split("\\)")[0];
            // 花括号中的内容
            String[] braceParts = messageStr.split("\\{")[1].split("\\}");

            msg = new BoxMessage(handleName, callback, what, braceParts[0]);
        } catch (Exception e) {
            // 解析错误的情况
            msg = new BoxMessage();
            // Any failure, such as a missing part or a non-numeric what, yields an empty
            // BoxMessage whose handle name is the input string.
            msg.setHandleName(messageStr);
        }
        return msg;
    }
}
