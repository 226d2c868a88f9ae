package com.welvoria.anyhelp.classes;

/**
 * Held by UserProfileActivity as a field; nothing reads from it. The offer replies themselves are
 * parsed into Offers.
 */
public class OfferModel {
}
