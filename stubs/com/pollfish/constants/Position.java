// Stand-in for the PollFish survey SDK's positions, which are not served here.
package com.pollfish.constants;

public enum Position {
	BOTTOM_RIGHT
}
