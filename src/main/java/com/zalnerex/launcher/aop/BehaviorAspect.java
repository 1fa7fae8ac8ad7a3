/*
 * Wraps every method annotated with BehaviorTrace: it runs the method and logs the annotation's
 * description, the class and method name, and the elapsed wall-clock milliseconds at info level.
 */
package com.zalnerex.launcher.aop;

import android.util.Log;

import com.zalnerex.launcher.BehaviorTrace;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * 方法监听的aop
 *
 */
@Aspect
public class BehaviorAspect {

    /**
     * 包含BehaviorTrace注解的所有方法
     **/
    @Around("execution(@com.zalnerex.launcher.BehaviorTrace * *(..))")
    public Object weaveJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        //方法信息，通过这个可以拿到我们插入代码处的上下文信息
        MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
        //所在类的简单名
        String className = methodSignature.getDeclaringType().getSimpleName();
        //方法名
        String methodName = methodSignature.getName();
        //方法注解的值
        String description = methodSignature.getMethod().getAnnotation(BehaviorTrace.class).description();

        long beginTime = System.currentTimeMillis();
        // If the wrapped method throws, the exception passes straight out and no log line is
        // written. The value is returned unchanged to the caller.
        Object result = joinPoint.proceed();
        long duration = System.currentTimeMillis() - beginTime;

        Log.i("BehaviorAspect", String.format("%s，%s::%s 耗时：%d ms", description,
                className, methodName, duration));

        return result;
    }
}
