/*
 * Builds a result whose body is the given data serialized by a JsonView. Optional format flags
 * such as DESENSITIZED are passed on unchanged.
 */
package com.alrevel.core.actionResult;

import com.alrevel.core.actionResult.view.JsonView;
import com.alrevel.core.enums.DataResultFormat;

public class Json<T> extends View {
    public Json(T data, DataResultFormat... dataResultFormat) {
        JsonView jsonView = new JsonView(data, dataResultFormat);
        super.setView(jsonView);
    }
}
