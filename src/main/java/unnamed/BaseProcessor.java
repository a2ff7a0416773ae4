package unnamed;

import java.util.Set;

import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.Elements;
import javax.lang.model.util.Types;

/**
 * Base class holding the processing environment utilities shared by annotation processors.
 */
public abstract class BaseProcessor {
    Types typeUtils;
    Filer filer;
    Elements elementUtils;
    Messager messager;

    public BaseProcessor(
            Types typeUtils, Filer filer, Elements elementUtils, Messager messager) {
        this.typeUtils = typeUtils;
        this.filer = filer;
        this.elementUtils = elementUtils;
        this.messager = messager;
    }

    /**
     * Runs this processor's annotation processing for one round.
     *
     * @param set the annotation types requested to be processed
     * @param env the environment of the current processing round
     * @return whether the annotations were claimed
     */
    public abstract boolean process(
            Set<? extends TypeElement> set, RoundEnvironment env);
}
