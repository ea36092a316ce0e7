package pelreLin;

import java.awt.Desktop;
import java.awt.desktop.AboutEvent;
import java.awt.desktop.AboutHandler;
import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitHandler;
import java.awt.desktop.QuitResponse;

import pelreLin.expansion.AboutBox;

/**
 * Installs the platform's Quit and About handlers, where the platform has them. Quit goes through
 * CorpusTabbedPane.exit(), and is cancelled when a tab refuses.
 */
public class QuitHandlerMac {

	public void installHandlers(final CorpusTabbedPane frame) {
		if (!Desktop.isDesktopSupported())
			return;
		Desktop desktop = Desktop.getDesktop();
		if (desktop.isSupported(Desktop.Action.APP_QUIT_HANDLER))
			desktop.setQuitHandler(new QuitHandler() {
				public void handleQuitRequestWith(QuitEvent e, QuitResponse response) {
					if (!frame.exit())
						response.cancelQuit();
				}
			});
		if (desktop.isSupported(Desktop.Action.APP_ABOUT))
			desktop.setAboutHandler(new AboutHandler() {
				public void handleAbout(AboutEvent e) {
					new AboutBox(frame).setVisible(true);
				}
			});
	}
}
