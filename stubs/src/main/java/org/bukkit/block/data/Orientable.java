// Stand-in for the Bukkit API.
package org.bukkit.block.data;

import org.bukkit.Axis;

public interface Orientable extends BlockData {
	
	Axis getAxis();
}
