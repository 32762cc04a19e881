// Stand-in for the Paper 1.20 API.
package org.bukkit.block;

public interface BlockState {
}
