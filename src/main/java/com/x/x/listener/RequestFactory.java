/*
 * Builds a Request from a Message configuration.
 */
package com.x.x.listener;

import com.app.core.model.Message;

public interface RequestFactory {

    Request create(Message cfg);

}
