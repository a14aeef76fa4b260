/*
 * Callback given a ready channel's selection key; ReceiveHandler implements it.
 */
package com.ta.core.service.nio2;

import java.io.IOException;
import java.nio.channels.SelectionKey;

interface Handler {
	
    void handle(SelectionKey sk) throws IOException;

}
