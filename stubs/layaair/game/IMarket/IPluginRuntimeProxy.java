package layaair.game.IMarket;

/**
 * Stand-in for the LayaAir engine's runtime proxy type; the project calls none of its members.
 */
public interface IPluginRuntimeProxy {
}
