/*
 * Empty settings type that AuthManager passes unchanged into each provider's constructor.
 */
package org.cocos2dx.javascript.auth;

public class AuthBaseConfig {

}
