/*
 * Kinds of web page the app can open.
 */
package app.web;

public enum WebPageType {
    getUserEmail,//收邮箱
    forum,//论坛
    playTiktok,
    marketing,
    marketingJson,
    question,//问答
    h5game //迷你小游戏
}
