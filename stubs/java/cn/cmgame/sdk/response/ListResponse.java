/*
 * Stand-in for the billing SDK's client framework: a server response that holds a list.
 */
package cn.cmgame.sdk.response;

public class ListResponse extends BaseResponse {
}
