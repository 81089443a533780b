/*
 * Stand-in for the billing SDK's client framework: a server response, which carries the status
 * and message of a result besides its own properties.
 */
package cn.cmgame.sdk.response;

import cn.cmgame.sdk.result.BaseResult;

public class BaseResponse extends BaseResult {
}
