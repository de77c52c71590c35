/*
 * Four explosion kinds; values() returns them in declared order, from BOSS1 first to METEOR last.
 */
package com.fennerio.meteora.common;

public enum ExplosionType {
	BOSS1,
	BOSS2,
	ENEMY,
	METEOR
}
