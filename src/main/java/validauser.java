/**
 * Stand-in for the user sign-in step that main runs before the window is built. Sign-in is not
 * rebuilt here: constructing it does nothing, so the start goes on. The demo's own checks (RUC / CI
 * against the documents, at most 15 documents) stay in the download.
 */
public class validauser {
}
