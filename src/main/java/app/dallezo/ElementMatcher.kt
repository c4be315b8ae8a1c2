/*
 * Adapts a jsoup Evaluator and the Document it belongs to into a plain (Element) -> Boolean
 * predicate.
 */
package app.dallezo

import org.jsoup.nodes.Document
import org.jsoup.nodes.Element
import org.jsoup.select.Evaluator

/**
 * 创建一个检查给定元素是否匹配特定条件的Lambda。
 *
 * 该条件由一个'Evaluator'对象和一个'Document'对象定义。'Evaluator'对象用于根据条件检查元素，
 * 'Document'对象提供上下文以评估该评估器。
 *
 * @property evaluator 一个'Evaluator'对象，定义了元素的匹配条件。
 * @property document 一个'Document'对象，用于在评估期间提供必要的上下文（如解析树）。
 */
class ElementMatcher(
    private val evaluator: Evaluator,
    private val document: Document
) : (Element) -> Boolean {
    override fun invoke(element: Element): Boolean {
        // The stored document is passed as the root on every call, so each element is judged
        // against the same tree.
        return evaluator.matches(document, element)
    }
}
