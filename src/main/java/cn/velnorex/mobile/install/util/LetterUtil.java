package cn.velnorex.mobile.install.util;

/** The letter a name is listed under, as owner's LetterUtil finds it. */
public class LetterUtil extends cn.velnorex.mobile.owner.util.LetterUtil {
}
