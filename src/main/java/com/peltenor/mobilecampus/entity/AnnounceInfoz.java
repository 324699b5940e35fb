/*
 * Declares a type with no fields or methods.
 */
package com.peltenor.mobilecampus.entity;

public class AnnounceInfoz {
}
