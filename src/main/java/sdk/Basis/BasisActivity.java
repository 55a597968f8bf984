/*
 * Adds public channel id and display-name fields to demo.MainActivity.
 */
package sdk.Basis;

import demo.MainActivity;

public class BasisActivity extends demo.MainActivity
{
    public String platform = ""; //渠道号
    public String platformName = "渠道未命名"; //渠道名称
}
