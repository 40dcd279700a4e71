/*
 * Holds public, non-final static settings that any code can reassign at runtime: a mini program
 * ID, three environment and logging flags, and mini program page paths, each stored as a plain
 * string.
 */
package com.eltavo.config;

public class MiniProgramPaths {

    // 小程序原始ID
    public static String miniProgramId = "YOUR_MINI_PROGRAM_ID";


    public static boolean isTestEnv = false;

    public static boolean isPreEnv = false;

    public static boolean isGatewayLogEnabled = false;

    // 资料登记页
    public static String registrationPagePath = "/group_admin/pages/registrationform/registrationform";

    // 书籍详情
    public static String bookDetailsPagePath = "/group_share/pages/bookDetails/bookDetails";

    // 理财计算器
    public static String financialCalculatorPagePath = "/group_me/pages/financialCalculator/financialCalculator";

    public static String defaultPath = "";


}
