package sdk.Basis;

/**平台接口
 * */
public interface BasisPlatform
{
   
}
