/*
 * Only two verbs; BaseRequest sends anything other than POST as GET.
 */
package http;

public enum HttpMethod {
    GET,
    POST
}
