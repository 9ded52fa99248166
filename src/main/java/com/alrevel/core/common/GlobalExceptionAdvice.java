/*
 * Turns validation failures around controller methods into a map body with errCode 500 and errMsg.
 * For the two bind exceptions, each field error's default message is joined with ";", e.g. "name
 * required;age too small". Object-level errors are left out because only field errors are read.
 */
package com.alrevel.core.common;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.validation.UnexpectedTypeException;

import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;
import org.springframework.validation.FieldError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

@RestControllerAdvice
public class GlobalExceptionAdvice {
    @ExceptionHandler(MethodArgumentNotValidException.class)
    public Map methodArgumentNotValid(MethodArgumentNotValidException exception) {
        BindingResult bindingResult = exception.getBindingResult();
        List<FieldError> fieldErrors = bindingResult.getFieldErrors();
        // A default message can be null, and it then appears as the text "null" in the joined
        // string.
        List<String> errMsgList = fieldErrors.stream().map(p -> p.getDefaultMessage()).collect(Collectors.toList());
        Map<String, Object> map = new HashMap<>();
        // The 500 goes into the body only; no HTTP status is set here.
        map.put("errCode", 500);
        map.put("errMsg", String.join(";", errMsgList));
        return map;
    }

    @ExceptionHandler(BindException.class)
    public Map bindException(BindException exception) {
        BindingResult bindingResult = exception.getBindingResult();
        List<FieldError> fieldErrors = bindingResult.getFieldErrors();
        List<String> errMsgList = fieldErrors.stream().map(p -> p.getDefaultMessage()).collect(Collectors.toList());
        Map<String, Object> map = new HashMap<>();
        map.put("errCode", 500);
        map.put("errMsg", String.join(";", errMsgList));
        return map;
    }

    //内置验证
    @ExceptionHandler(UnexpectedTypeException.class)
    public Map unexpectedTypeException(UnexpectedTypeException exception) {
        Map<String, Object> map = new HashMap<>();
        map.put("errCode", 500);
        map.put("errMsg", exception.getMessage());
        return map;
    }
}
