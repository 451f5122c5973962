// Stand-in for the native stream client (com.oblatix.stream) that the players and the talk draw
// their streams through. The stand-in streams nothing over the network, so it holds no state.
package com.oblatix.stream;

public class EZStreamClientManager {
}
