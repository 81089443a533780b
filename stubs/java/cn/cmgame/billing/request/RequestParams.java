/*
 * Stand-in for the billing SDK's client framework: the parameters of a BillingRequest, the
 * net package's RequestParams under the request package's name.
 */
package cn.cmgame.billing.request;

public class RequestParams extends cn.cmgame.billing.net.RequestParams {
}
