/*
 * Signals that the game offers no maps, with a fixed message.
 */
package io.zaltalia.rdr2map.ui

class NoMapsFoundException : Exception("The game has no maps")
