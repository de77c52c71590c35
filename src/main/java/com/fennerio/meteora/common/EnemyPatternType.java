/*
 * Seven pattern values whose ordinals follow declaration order, so inserting a constant shifts the
 * ordinals of all those after it.
 */
package com.fennerio.meteora.common;

public enum EnemyPatternType {
	ALL_HEAVY,
	NORMAL,
	CROSS,
	FIRST_LINE,
	LAST_LINE,
	MIDDLE,
	FIRST_LAST_LINE
}
