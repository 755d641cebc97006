/*
 * Supplies a LanguageVars instance lazily: it resolves one from Koin each time it is invoked as a
 * function.
 */
package ve.org.sim.teachlrapp.viewmodel

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ve.org.sim.teachlrapp.application.LanguageVars

// Resolves LanguageVars from the component's own scope, or from the root scope otherwise.
internal class ProfileSectionViewModelLanguageVarsLookup(
	private val component: KoinComponent,
	private val qualifier: Qualifier?,
	private val function: (() -> ParametersHolder)?,
) : () -> LanguageVars {
	
	/**
	 * The scope is picked on every call, and the qualifier and parameter function are forwarded
	 * unchanged.
	 */
	override fun invoke(): LanguageVars =
		((component as? KoinScopeComponent)?.scope
			?: component.getKoin().scopeRegistry.rootScope)
				.get(LanguageVars::class, qualifier, function)

}
