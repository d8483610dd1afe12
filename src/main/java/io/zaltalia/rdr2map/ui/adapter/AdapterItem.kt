/*
 * Declares the sealed root type for every item the adapter package lists.
 */
package io.zaltalia.rdr2map.ui.adapter

sealed class AdapterItem
