/*
 * Maps a bank code string to the drawable resource id of its icon, using one static switch that
 * holds no state. Callers pass the short code and get back an R.mipmap id ready to show in an
 * image view.
 */
package com.eltavo.util;

import com.eltavo.jrqcn.R;

public class BankIconMapper {
    /**
     * Matching is exact and case-sensitive, so "boc" falls to the default case. A null code makes
     * the string switch throw NullPointerException before any case is tried.
     */
    public static int getBankIconRes(String code) {
        int bankIconRes;
        switch (code) {
            case "BOC"://中国银行
                bankIconRes = R.mipmap.play_bank_of_china;
                break;
            case "ABC"://农业银行
                bankIconRes = R.mipmap.play_agricultural_bank_of_china;
                break;
            case "PSBC"://邮政银行
                bankIconRes = R.mipmap.play_postal_bank;
                break;
            case "CNCB"://中信银行
                bankIconRes = R.mipmap.play_china_citic_bank;
                break;
            case "CEB"://光大银行
                bankIconRes = R.mipmap.play_china_everbright_bank;
                break;
            case "HXB"://华夏银行
                bankIconRes = R.mipmap.play_hua_xia_bank;
                break;
            case "CMBC"://民生银行
                bankIconRes = R.mipmap.play_china_minsheng_banking_corp;
                break;
            case "SPDB"://浦发银行
                bankIconRes = R.mipmap.play_shanghai_pudong_development_bank;
                break;
            case "BOS"://上海银行
                bankIconRes = R.mipmap.play_bank_of_shanghai;
                break;
            case "BCCB"://北京银行
                bankIconRes = R.mipmap.play_bank_of_beijing;
                break;
            case "NBCB"://宁波银行
                bankIconRes = R.mipmap.play_bank_of_ningbo;
                break;
            case "BOJS"://江苏银行
                bankIconRes = R.mipmap.play_bank_of_jiangsu;
                break;
            case "BRCB"://北京农商银行
                bankIconRes = R.mipmap.play_beijing_rural_commercial_bank;
                break;
            case "GRCB"://广州农商银行
                bankIconRes = R.mipmap.play_guangzhou_rural_commercial_bank;
                break;
            case "PAB"://平安银行
                bankIconRes = R.mipmap.play_ping_an_bank;
                break;
            // Any code not listed above, including an empty string, gets the China Merchants Bank
            // icon, so the method always returns a usable id.
            default:
                bankIconRes = R.mipmap.play_china_merchants_bank;
        }

        return bankIconRes;
    }
}
