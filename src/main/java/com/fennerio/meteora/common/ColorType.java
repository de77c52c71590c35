/*
 * Fixed set of four values, CROSS, UPPER_LINE, LOWER_LINE and CENTER, compared by identity like
 * any Java enum.
 */
package com.fennerio.meteora.common;

public enum ColorType {
	CROSS,
	UPPER_LINE,
	LOWER_LINE,
	CENTER
}
