/*
 * Empty class with no fields or methods, so only its type carries meaning.
 */
package com.weldeto.converter.event;

public class NewWifiSocket {
}
