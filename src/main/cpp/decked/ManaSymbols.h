#ifndef DECKED_MANASYMBOLS_H
#define DECKED_MANASYMBOLS_H

namespace Decked {
}

#endif
