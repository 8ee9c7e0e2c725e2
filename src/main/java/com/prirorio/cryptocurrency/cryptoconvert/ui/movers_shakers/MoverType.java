package com.prirorio.cryptocurrency.cryptoconvert.ui.movers_shakers;

/**
 * Determines whether the list of movers_shakers should analyze winners or losers.
 */
public enum MoverType
{
	/**
	 * Names must match the argument string read with valueOf, so renaming one breaks tab setup.
	 */
	WINNERS,
	LOSERS
}
