/*
 * Fixes IniBoards to IniBoardRelay, so lookups return that type without casts.
 */
package bridaVia.server.ini;

public class IniBoardsRelay extends IniBoards<IniBoardRelay>{

}
