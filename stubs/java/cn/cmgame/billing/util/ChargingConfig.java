/*
 * Stand-in for the billing SDK's charging configuration, which the project only passes along.
 */
package cn.cmgame.billing.util;

public class ChargingConfig {
}
