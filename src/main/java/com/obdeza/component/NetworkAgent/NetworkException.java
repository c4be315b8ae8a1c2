/*
 * Checked exception type for the network agent, with no fields.
 */
package com.obdeza.component.NetworkAgent;

public class NetworkException extends Exception{
}
