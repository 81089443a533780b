/*
 * Stand-in for the billing SDK's client framework: the base of every object read from the
 * billing server's XML. Its class names its schema through a static schema() (ResourceClass)
 * or createDescriptor() (ResourceDescriptor, the same schema under its older names).
 */
package cn.cmgame.sdk.resource;

public class Resource {
}
