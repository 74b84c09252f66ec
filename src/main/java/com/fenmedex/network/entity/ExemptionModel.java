package com.fenmedex.network.entity;

/**
 * A free-delivery rule (GetExemptionResponse.exemptionList).
 */
public class ExemptionModel {
}
