package com.rallerio.bean.taxi;

/**
 * One row of a taxi bill (TaxiPay.detial); nothing reads its fields.
 */
public class TaxiPayItem {
}
