/*
 * Stand-in for the billing SDK's constants: the random code and encrypted IMSI that a user token
 * request sends. The SDK's start fills them; nothing in this project does, so they stay empty.
 */
package cn.cmgame.billing.util;

public class Const {
	public static String randomCode = "";
	public static String encryptedImsi = "";
}
