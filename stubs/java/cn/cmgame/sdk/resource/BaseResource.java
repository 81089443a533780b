/*
 * Stand-in for the billing SDK's client framework: a Resource described by a ResourceDescriptor
 * and its fields (cn.cmgame.sdk.field), which adapt the ResourceClass properties.
 */
package cn.cmgame.sdk.resource;

public class BaseResource extends Resource {
}
